/*
 * Shows a dialog with a message and one confirm button whose click reports to an
 * OnDialogCallResult through onAffirm. The message is read only in onCreate, so setMessage must be
 * called before the dialog is first shown; later calls do not change the displayed text. The
 * callback can be set at any time, because it is checked on each click.
 */
package com.nornero.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.ntsshop.tts.R;

public class SignDialog extends Dialog implements View.OnClickListener{

    private TextView title,confirmBtn;
    private String message;

    private OnDialogCallResult callResult;

    public SignDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
    public SignDialog(@NonNull Context context) {
        super(context);
    }

    public void setMessage(String message){
        this.message =  message;
    }

    public OnDialogCallResult getCallResult() {
        return callResult;
    }

    public void setCallResult(OnDialogCallResult callResult) {
        this.callResult = callResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_layout);
        setCancelable(true);
        title = findViewById(R.id.textdz);

        // With no message set, the layout's own text for textdz stays.
        if(message != null){
            title.setText(message);
        }
        confirmBtn = findViewById(R.id.textwzdl);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Nothing happens when no callback is set, and confirming does not dismiss the dialog
        // itself.
        if(callResult != null && view.getId() == R.id.textwzdl){

            callResult.onAffirm();
        }

    }


}
