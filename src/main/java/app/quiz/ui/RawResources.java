/*
 * Holds the integer IDs of three raw resources as mutable static fields.
 */
package app.quiz.ui;

public abstract class RawResources {
    public static int dobrze = 2131558402;
    public static int success = 2131558405;
    public static int zle = 2131558406;
}
