// Stand-in for the User Messaging Platform's form error. The stand-in's consent steps never fail,
// so none is made.
package com.google.android.ump;

public abstract class FormError {
    public abstract int getErrorCode();

    public abstract String getMessage();
}
