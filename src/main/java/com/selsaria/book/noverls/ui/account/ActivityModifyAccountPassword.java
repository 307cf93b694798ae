/*
 * Screen for changing the account password, starting with an empty field. On submit it rejects
 * empty input, hides the keyboard, shows a loading dialog and asks AccountManager for the change.
 * onModifyFinished then closes the screen with RESULT_OK on success, or shows the returned message
 * and keeps the screen open.
 */
package com.selsaria.book.noverls.ui.account;

import android.text.TextUtils;
import android.widget.Toast;

import cn.cydevex.ui.KeyboardUtil;
import cn.cydevex.ui.widget.LoadingDialog;
import com.selsaria.book.noverls.model.bookmodel.AccountManager;
import com.selsaria.book.noverls.model.bookmodel.PasswordModifyListener;

public class ActivityModifyAccountPassword extends EditTextActivity implements PasswordModifyListener {

    private boolean validatePassword(String password) {
        // Only emptiness is checked, so text made only of spaces is passed on unchanged.
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "密码为空，请输入密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    protected void initInput() {

    }

    @Override
    protected void onSubmit(String password) {
        if (validatePassword(password)) {
            KeyboardUtil.hideSoftInput(this);
            LoadingDialog.show(this);
            AccountManager.getInstance().modifyPassword(password, this);
        }
    }

    @Override
    public void onModifyFinished(boolean successful, String message) {
        // Dismissed before either branch so the dialog never outlives the request.
        LoadingDialog.dismiss(this);
        if (successful) {
            Toast.makeText(this, "恭喜您，修改成功！", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void setupTitle() {
        titleBar.setTitle("修改密码");
    }
}
