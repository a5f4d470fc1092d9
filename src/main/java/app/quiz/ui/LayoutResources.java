/*
 * Holds the integer IDs of layout resources as mutable static fields, one per layout name.
 * ImageAdapter inflates grid_item for each image cell, and LevelAdapter inflates grid_item1 for
 * each level cell. Changing either value changes which layout those adapters build.
 */
package app.quiz.ui;

public abstract class LayoutResources {
    public static int czteryherby = 2131492896;
    public static int czterykluby = 2131492897;
    public static int grid_item = 2131492898;
    public static int grid_item1 = 2131492899;
    public static int odblokowaniepoziomu = 2131492908;
    public static int osiempoprawnych = 2131492910;
    public static int poziom3 = 2131492911;
    public static int poziomyy = 2131492912;
    public static int prosbaoocene = 2131492913;
    public static int sklep = 2131492917;
    public static int soccerquiz = 2131492918;
    public static int statystyki = 2131492919;
    public static int trening = 2131492921;
    public static int ukladanka = 2131492922;
    public static int ustawienia = 2131492923;
    public static int wikipedia = 2131492924;
    public static int wyborjezyka = 2131492925;
    public static int wybortrybu = 2131492926;
    public static int zlaodpowiedzlubczas = 2131492927;
}
