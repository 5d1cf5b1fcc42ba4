// Stand-in for VerifyEditText (com.longer.verifyedittext): the code input's listener.
package com.longer.verifyedittext;

public interface IPhoneCode {

    interface OnVCodeInputListener {
        /** All digits are typed. */
        void vCodeComplete(String text);

        /** A digit was typed or removed and the code is not complete. */
        void vCodeIncomplete(String text);
    }
}
