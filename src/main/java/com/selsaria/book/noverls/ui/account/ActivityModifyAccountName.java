/*
 * Screen for editing the account nickname. The inherited text-entry screen calls initInput to
 * prefill the current nickname and calls onSubmit with the typed text. If the text passes the
 * checks, the screen either closes at once because nothing changed, or sends the new name through
 * AccountManager. AccountManager then reports back through onModifyFinished, which closes the
 * screen with RESULT_OK on success.
 */
package com.selsaria.book.noverls.ui.account;

import android.text.TextUtils;
import android.widget.Toast;

import cn.cydevex.ui.KeyboardUtil;
import cn.cydevex.ui.widget.LoadingDialog;
import com.selsaria.book.noverls.model.bookmodel.AccountManager;
import com.selsaria.book.noverls.model.bookmodel.NicknameModifyListener;

public class ActivityModifyAccountName extends EditTextActivity implements NicknameModifyListener {

    /**
     * Only a local copy is trimmed for the checks, so onSubmit still compares and sends the
     * untrimmed text; for example "  Tom  " passes here as "Tom". A 21-character name is rejected.
     */
    private boolean validateNickname(String nickname) {
        nickname = nickname.trim();
        if (TextUtils.isEmpty(nickname)) {
            Toast.makeText(this, "昵称为空，请输入昵称", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (nickname.length() > 20) {
            Toast.makeText(this, "昵称不能超过20个字", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    protected void onSubmit(String nickname) {
        if (validateNickname(nickname)) {
            KeyboardUtil.hideSoftInput(this);
            // An unchanged nickname closes the screen without a request or setResult, so the
            // caller gets the default cancelled result.
            if (nickname.equals(AccountManager.getInstance().getNickname())) {
                finish();
            } else {
                // The dialog stays up until onModifyFinished dismisses it, on success and on
                // failure.
                LoadingDialog.show(this);
                AccountManager.getInstance().modifyNickname(nickname, this);
            }
        }
    }

    @Override
    public void onModifyFinished(boolean successful, String message) {
        LoadingDialog.dismiss(this);
        if (successful) {
            Toast.makeText(this, "恭喜您，修改成功！", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        } else {
            // The failure text comes from the model, and the screen stays open so the user can
            // retry.
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initInput() {
        editText.setText(AccountManager.getInstance().getNickname());
        // Puts the cursor after the prefilled nickname.
        editText.setSelection(AccountManager.getInstance().getNickname().length());
    }

    @Override
    protected void setupTitle() {
        titleBar.setTitle("修改昵称");
    }
}
