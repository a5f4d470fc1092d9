// Stand-in for the User Messaging Platform's form error: a is its code, b its message. The
// stand-in's consent steps never fail, so none is made.
package m4;

public abstract class d_2 {
    public abstract int a();

    public abstract String b();
}
