/*
 * Login screen for a restaurant account, an employee account and a password. When the views are
 * found, the fields are pre-filled from CurrentUserManager. When the screen is set up, a version
 * check is posted. A login click validates the three fields and posts them with the password
 * MD5-hashed. On a response with a token, the account, token, table and dish data are cached in
 * CurrentUserManager. It then opens MainActivity, registers the token as the push alias, resumes
 * push and finishes.
 */
package com.norlarex.diancaibao.acitivitys;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.fan.framework.http.FFExtraParams;
import com.fan.framework.http.FFNetWorkCallBack;
import com.fan.framework.utils.FFUtils;
import com.norlarex.diancaibao.R;
import com.norlarex.diancaibao.base.BaseActivity;
import com.norlarex.diancaibao.bean.LoginResult;
import com.norlarex.diancaibao.utils.CurrentUserManager;
import com.norlarex.diancaibao.utils.MD5Tool;
import com.norlarex.diancaibao.utils.MyConstant;
import com.norlarex.diancaibao.utils.Update;
import com.norlarex.diancaibao.utils.UpdateUtil;

import java.util.ArrayList;
import java.util.Set;

public class LoginActivity extends BaseActivity {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    /**
     * Restaurant account, employee account and password inputs; the checkbox controls whether the
     * password is kept after a successful login.
     */
    private EditText et_ruser_login;
    private EditText et_wuser_login;
    private EditText et_wpasswd_login;
    CheckBox ckb_selet_login;

    @Override
    protected void findViews() {
        et_ruser_login = (EditText) findViewById(R.id.et_ruser_login);
        et_wuser_login = (EditText) findViewById(R.id.et_wuser_login);
        et_wpasswd_login = (EditText) findViewById(R.id.et_wpasswd_login);
        ckb_selet_login = (CheckBox) findViewById(R.id.ckb_selet_login);

        // Fills the inputs from stored values once the views exist, so verify must not run before
        // the findViewById calls above.
        verify();
    }

    /**
     * Set by validate on each login click and read later inside the login callback, so the
     * callback sees the values as they were at click time.
     */
    String ruser;
    String wuser;
    String wpasswd;


    @Override
    protected void initViews() {
        setBackVisible(false);
        setNotitle(true);
        getServerVerCode();
        getView(R.id.btn_login_login).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (validate()){
                    post();
                }
            }
        });
        // The flag is stored on every toggle, not only on login, so verify restores the checkbox
        // even if no login follows.
        ckb_selet_login.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (ckb_selet_login.isChecked()) {
                    CurrentUserManager.setIsChecked(true);
                } else {
                    CurrentUserManager.setIsChecked(false);
                }
            }
        });
    }

    /* 升级功能  */
    private void getServerVerCode() {
        String url = "http://admin.restaurant.example/version/index.php/version/waiterVersion";
        // The activity and the version fields are kept in UpdateUtil's static fields before
        // doNewVersionUpdate is called, so the update step reads them from there.
        UpdateUtil.activity = this;
        post(url, null, null, Update.class, new FFNetWorkCallBack<Update>() {
            @Override
            public void onSuccess(Update response, FFExtraParams extra) {
                if (response != null && !"".equals(response)) {
                    int verCode = MyConstant.getVerCode(LoginActivity.this);
                    UpdateUtil.newVerName = response.getData().getVERSION();
                    UpdateUtil.upgradeurl = response.getData().getVERSION_URL();
                    String version = response.getData().getVERSION_CODE();
                    UpdateUtil.updatelog = response.getData().getVERSION_MESSAGE();
                    // An update is offered only when the server's VERSION_CODE, parsed as an int,
                    // exceeds the installed code: server "12" against local 11 prompts; "11" or a
                    // null code does nothing.
                    if(version != null && Integer.parseInt(version) > verCode) {
                        UpdateUtil.doNewVersionUpdate(true);
                    }
                }
            }

            @Override
            public boolean onFail(FFExtraParams extra) {
                return false;
            }
        });
    }

    /**
     * Trims all three inputs into the fields, then checks them in order and shows only the first
     * failing message. With the restaurant and password both empty, only the restaurant message
     * appears. Whitespace-only input counts as empty, and true is returned only when all three are
     * non-empty.
     */
    private boolean validate() {
        boolean h = false;
        ruser = et_ruser_login.getText().toString().trim();
        wuser = et_wuser_login.getText().toString().trim();
        wpasswd = et_wpasswd_login.getText().toString().trim();
        if (ruser.equals("")) {
            Toast.makeText(this, "餐厅账号不能为空", Toast.LENGTH_LONG).show();
        } else if (wuser.equals("")) {
            Toast.makeText(this, "员工账号不能为空!", Toast.LENGTH_LONG).show();
        } else if (wpasswd.equals("")) {
            Toast.makeText(this, "密码不能为空!", Toast.LENGTH_LONG).show();
        } else
            h = true;
        return h;
    }

    public void verify() {
        if (CurrentUserManager.getIsChecked()) {
            ckb_selet_login.setChecked(true);
        } else {
            ckb_selet_login.setChecked(false);
        }
        // Inputs are filled only when both accounts are stored; the password field is then set
        // from whatever is stored, even if no password was saved.
        if (CurrentUserManager.getRestaurant() != null
                && CurrentUserManager.getEmployeesAccount() != null) {
            et_ruser_login.setText(CurrentUserManager.getRestaurant());
            et_wuser_login.setText(CurrentUserManager.getEmployeesAccount());
            et_wpasswd_login.setText(CurrentUserManager.getPassword());
        }
    }

    public void post() {
        String url = "http://waiter.restaurant.example/100/index.php/ntoken/login";
        // Parameters go as name/value pairs after the callback; the password is sent as the MD5 of
        // the trimmed text.
        post(url, "", null, LoginResult.class, new FFNetWorkCallBack<LoginResult>() {

            @Override
            public void onSuccess(LoginResult response, FFExtraParams extra) {
                // A response without a token leaves everything unchanged and the screen stays
                // open.
                if(response.getData().getOtoken() != null) {
                    // Clears the locally kept orders when a previously stored employee or
                    // restaurant differs from the one now logging in. For example, stored employee
                    // "a" with login "b" clears them. A first login, with nothing stored, keeps
                    // them. This must run before the setters below, which overwrite the stored
                    // values being compared.
                    if(!FFUtils.isStringEmpty(CurrentUserManager.getEmployeesAccount())
                            && !wuser.equals(CurrentUserManager.getEmployeesAccount())) {
                        CurrentUserManager.setNativeOrders(new ArrayList<>());
                    } else if(!FFUtils.isStringEmpty(CurrentUserManager.getRestaurant())
                            && !ruser.equals(CurrentUserManager.getRestaurant())) {
                        CurrentUserManager.setNativeOrders(new ArrayList<>());
                    }

                    CurrentUserManager.setRestaurant(ruser);
                    CurrentUserManager.setEmployeesAccount(wuser);
                    // Keeps the password only while the checkbox is ticked; otherwise the stored
                    // one is removed.
                    if (ckb_selet_login.isChecked()) {
                        CurrentUserManager.setPassword(wpasswd);
                    } else {
                        CurrentUserManager.removePassword();
                    }

                    // Token and lists are cached for the screens opened after login.
                    CurrentUserManager.setOtoken(response.getData().getOtoken());
                    CurrentUserManager.setTableList(response.getData().getTList());
                    CurrentUserManager.setDishList(response.getData().getDList());
                    CurrentUserManager.setStandardList(response.getData().getStandardList());
                    CurrentUserManager.setTasteList(response.getData().getTasteList());
                    CurrentUserManager.setGrainishingList(response.getData().getDGarnishingList());
                    CurrentUserManager.setFreeGrainishingList(response.getData().getFreeGarnishingList());
                    CurrentUserManager.setwname(response.getData().getWname());
                    startActivity(new Intent(context(), MainActivity.class));
                    // Push alias is the login token; push is resumed because MainActivity's
                    // double-back exit calls stopPush.
                    JPushInterface.setAlias(getApplicationContext(), response.getData().getOtoken(), new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                            System.out.println();
                        }
                    });
                    JPushInterface.resumePush(getApplicationContext());
                    // Finishing removes the login screen, so back from MainActivity does not
                    // return here.
                    finish();
                }
            }

            @Override
            public boolean onFail(FFExtraParams extra) {
                return false;
            }
        }, "ruser", ruser, "wuser", wuser, "wpasswd", MD5Tool.Md5(wpasswd));
    }

    /**
     * Time of the last back press; it starts at 0, so the first press always shows the hint.
     */
    private long exitTime;

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms exits. With a first press at t, a press at t+1500 exits,
        // while one at t+2500 shows the hint again and resets the time.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }
}
