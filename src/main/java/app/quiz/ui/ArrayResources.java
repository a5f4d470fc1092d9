/*
 * Holds the integer IDs of three array resources as mutable static fields.
 */
package app.quiz.ui;

public abstract class ArrayResources {
    public static int km_images = 2130903040;
    public static int litery = 2130903041;
    public static int poziomy = 2130903042;
}
