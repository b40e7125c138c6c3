// Stand-in for the unserved library in.aabhasjindal:otptextview: only the members this app calls.
package in.aabhasjindal.otptextview;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

/** An OTP entry view: one digits-only field limited to the code length (6). */
public class OtpTextView extends FrameLayout {

    private static final int LENGTH = 6;

    private final EditText input;

    public OtpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(LENGTH)});
        input.setGravity(Gravity.CENTER);
        input.setLetterSpacing(0.5f);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The code typed so far (never null). */
    public String getOTP() {
        return input.getText().toString();
    }

    /** Replaces the code; longer input is cut to the code length. */
    public void setOTP(CharSequence otp) {
        input.setText(otp == null ? "" : otp);
        input.setSelection(input.getText().length());
    }
}
