/*
 * Signs a user in against the server and stores the returned profile, or skips the form when a
 * user id is already saved. onCreate first makes sure a User object is stored, then builds the
 * form and wires the Click listener, which calls login() or opens the password-reset screen.
 * login() posts the credentials asynchronously, and its onSuccess callback copies the response
 * fields into shared preferences and into the cached User. It then saves that User both to
 * preferences and to SystemHelper.currentUser, and picks the next screen from the role id and
 * manageNum.
 */
package com.garbedor.hpzline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garbedor.hpzline.http.RequestFactory;
import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.util.PreferenceUtil;
import com.garbedor.hpzline.util.SystemHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
    private EditText userNameEdt, passwordEdt;
    private Button loginBtn;
    private TextView forgetTv;
    /**
     * Copied from the edit texts on each login attempt; the server request uses these untrimmed
     * values.
     */
    private String userName, password;
    /**
     * Assigned in onCreate and again in initData; every PreferenceUtil call in this class is
     * static and does not go through this field.
     */
    private PreferenceUtil preferenceUtil;
    /**
     * The stored profile read in onCreate; login() fills it in and saves it back under the same
     * key.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceUtil = new PreferenceUtil(LoginActivity.this);
        // When the read at this key yields null, an empty User is saved first, so the cast and
        // read below get a stored object.
        if (PreferenceUtil.getObject(LoginActivity.this, "currentuser",
                new User()) == null)
            PreferenceUtil.saveObject(LoginActivity.this, "currentuser",
                    new User());

        user = (User) PreferenceUtil.getObject(LoginActivity.this,
                "currentuser", new User());

        System.out.println("登录人的信息=====" + PreferenceUtil.getUserName());

        // After a login the user name preference holds the server's uId. If anything other than
        // spaces is left, the form is skipped for StartActivity. finish() only marks the activity
        // to close, so the rest of onCreate still runs.
        if (!"".equals(PreferenceUtil.getUserName().replace(" ", ""))) {
            Intent i = new Intent(LoginActivity.this, StartActivity.class);
            startActivity(i);
            finish();
        }
        setContentView(R.layout.activity_login);
        initView();
        initMonitor();
        initData();


    }

    private void initView() {
        userNameEdt = (EditText) findViewById(R.id.userNameEdt);
        passwordEdt = (EditText) findViewById(R.id.passwordEdt);
        loginBtn = (Button) findViewById(R.id.loginBtn);
        forgetTv = (TextView) findViewById(R.id.forgetTv);
    }

    @SuppressLint("NewApi")
    private void initMonitor() {
        // A new Click instance serves each view; it dispatches on the clicked view's id.
        loginBtn.setOnClickListener(new Click());
        forgetTv.setOnClickListener(new Click());
    }

    private void initData() {
        preferenceUtil = new PreferenceUtil(LoginActivity.this);
    }

    private class Click implements View.OnClickListener {


        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.loginBtn:
                    login();
                    break;
                case R.id.forgetTv:
                    Intent intent = new Intent(LoginActivity.this, PasswordForgetActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    private void login() {
        userName = userNameEdt.getText().toString();
        password = passwordEdt.getText().toString();

        // Only an exact empty string is refused, so a field holding just spaces still goes to the
        // server.
        if (userName.equals("") || password.equals("")) {
            Toast.makeText(LoginActivity.this, "用户名密码不能为空", 1000).show();
        } else {
            RequestParams params = new RequestParams();
            params.put("username", userName);
            params.put("password", password);
            // The POST is asynchronous, so login() returns at once. The result arrives in
            // onSuccess when the reply parses as a JSON object, or in onFailure otherwise.
            RequestFactory.post("limitLogin/login.do", params, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        // A code of 200 means the credentials were accepted; any other code shows
                        // the server's message field.
                        int code = response.getInt("code");
                        if (code == 200) {
                            // The data value must be a JSON object: a missing key throws
                            // JSONException, and another type throws ClassCastException, which the
                            // catch below does not handle.
                            JSONObject data = (JSONObject) response.get("data");
                            String userId = data.getString("uId");
                            // The uId goes under the user name preference, which is what onCreate
                            // checks on the next start to bypass this screen.
                            PreferenceUtil.saveUserName(userId);
                            // Each absent optional field saves an empty string, so a value left
                            // over from an earlier account is overwritten rather than kept.
                            if (data.has("uPhone")) {
                                PreferenceUtil.savePhone(data.getString("uPhone"));
                            } else {
                                PreferenceUtil.savePhone("");
                            }
                            if (data.has("uEmail")) {
                                PreferenceUtil.saveEmail(data.getString("uEmail"));
                            } else {
                                PreferenceUtil.saveEmail("");
                            }
                            if (data.has("uRealname")) {
                                PreferenceUtil.saveUser(data.getString("uRealname"));
                            } else {
                                PreferenceUtil.saveUser("");
                            }
                            if (data.has("uFace")) {
                                PreferenceUtil.savePath(data.getString("uFace"));
                            } else {
                                PreferenceUtil.savePath("");
                            }
                            String roledata = "";

                            String uid="";
                            String uSignstate="";						String uLastlogintime="";						String uUpdateperson="";						String uUpdatetime="";
                            String uFlag="";						String uRealname="";						String uSig="";						String uEmail="";
                            String uSex="";						String uFace="";						String uPhone="";						String uCard="";
                            String uAddress="";						String roles="";						String zsPage="";
                            String roleId="";						String roleName="";						String roleNote="";						String roleZsPage="";
                            String manageNum="";

                            // Every profile field starts as an empty string and is replaced only
                            // when the key is present. For example, a reply without uSex leaves
                            // uSex as "" in the saved User.
                            if (data.has("uId")) {
                                uid = data.getString("uId");
                            } if (data.has("uUsername")) {
                                data.getString("uUsername");
                            } if (data.has("uPwd")) {
                                data.getString("uPwd");
                            } if (data.has("uCreateperson")) {
                                data.getString("uCreateperson");
                            } if (data.has("uSignstate")) {
                                uSignstate = data.getString("uSignstate");
                            };if (data.has("uLastlogintime")) {
                                uLastlogintime = data.getString("uLastlogintime");
                            };if (data.has("uUpdateperson")) {
                                uUpdateperson = data.getString("uUpdateperson");
                            };if (data.has("uFlag")) {
                                uFlag= data.getString("uFlag");
                            };if (data.has("uRealname")) {
                                uRealname= data.getString("uRealname");
                            };if (data.has("uSig")) {
                                uSig= data.getString("uSig");
                            };if (data.has("uEmail")) {
                                uEmail= data.getString("uEmail");
                            };if (data.has("uSex")) {
                                uSex= data.getString("uSex");
                            };if (data.has("uFace")) {
                                uFace= data.getString("uFace");
                            };if (data.has("uPhone")) {
                                uPhone= data.getString("uPhone");
                            };
                            if (data.has("uCard")) {
                                uCard= data.getString("uCard");
                            };if (data.has("uAddress")) {
                                uAddress= data.getString("uAddress");
                            };if (data.has("area")) {
                                data.getString("area");
                            };if (data.has("roles")) {
                                roles= data.getString("roles");
                            };if (data.has("zsPage")) {
                                zsPage= data.getString("zsPage");
                            }
                            //role中的参数对应的值
                            if (data.has("role")) {
                                // The role is read as text and parsed again. getString turns a
                                // nested object into its JSON text, so both a nested object and a
                                // string holding JSON parse here.
                                roledata = data.getString("role");

                                JSONObject role = new JSONObject(roledata);

                                if (role.has("id")) {
                                    roleId = role.getString("id");
                                }

                                if (role.has("name")) {
                                    roleName = role.getString("name");
                                }if (role.has("note")) {
                                    roleNote = role.getString("note");
                                }if (role.has("zsPage")) {
                                    roleZsPage = role.getString("zsPage");
                                }
                            }

                            // manageNum is read from the top level of the response, not from data.
                            if(response.has("manageNum")) {
                                manageNum = response.getString("manageNum");
                                Log.i("HpZline",manageNum);
                            }

                            user.setuId(uid);
                            // The stored user name and password are taken again from the edit
                            // texts and trimmed. With "  bob " typed, the request sent " bob "
                            // untrimmed, but "bob" is stored here.
                            user.setUserName(userNameEdt.getText().toString().trim());
                            user.setUserPsd(passwordEdt.getText().toString().trim());
                            user.setuSignstate(uSignstate);
                            user.setuLastlogintime(uLastlogintime);
                            user.setuUpdateperson(uUpdateperson);
                            user.setuUpdatetime(uUpdatetime);
                            user.setuFlag(uFlag);
                            user.setuRealname(uRealname);
                            user.setuSig(uSig);
                            user.setuEmail(uEmail);
                            user.setuSex(uSex);
                            user.setuFace(uFace);
                            user.setuPhone(uPhone);
                            user.setuCard(uCard);
                            user.setuAddress(uAddress);
                            user.setRoles(roles);
                            user.setZsPage(zsPage);
                            user.setRoleId(roleId);
                            user.setRoleName(roleName);
                            user.setRoleNote(roleNote);
                            user.setRoleZaPage(roleZsPage);
                            user.setManageNum(manageNum);

                            // The profile is kept in two places: persisted under currentuser for
                            // later screens such as ManageActivity, and held in memory on
                            // SystemHelper.
                            PreferenceUtil.saveObject(LoginActivity.this,
                                    "currentuser", user);
                            SystemHelper.currentUser = user;
                            // Only role id "3" together with manageNum "1" opens
                            // SingleRestaurantDetailsActivity. Role "3" with manageNum "2", or any
                            // other role, goes to ShouYActivity. ManageActivity's home tab applies
                            // the same test.
                            if("3".equals(roleId) && "1".equals(manageNum)) {
                                Intent intent = new Intent(LoginActivity.this,SingleRestaurantDetailsActivity.class);
                                startActivity(intent);
                                finish();
                            }else {
                                Intent intent = new Intent(LoginActivity.this, ShouYActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, response.getString("message"), 1000).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
                    super.onFailure(statusCode, e, errorResponse);
                    // Any transport or parse failure gets the same generic network message,
                    // whatever the status code.
                    Toast.makeText(LoginActivity.this, "网络不好，请检查后重试！", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

}
