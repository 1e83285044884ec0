/*
 * Holds the signed-in user's profile as a process-wide singleton, loaded from the local login
 * database through LoginDao when the instance is first built. Field setters change the cached
 * entity and queue only changed columns in pendingValues, and commitChanges writes them in one
 * update keyed by the user id, so a batch of setters must be followed by commitChanges to persist.
 * setUserVip writes its JSON at once instead. Read accessors go through isLoggedIn and return 0 or
 * "" when signed out, and clearUserInfo or reset drop both the cache and the singleton so the next
 * getInstance reloads from storage.
 */
package duia.duiaapp.login.core.session;

import android.content.ContentValues;
import android.util.Log;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.UserPrefs;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.google.gson.Gson;

import duia.duiaapp.login.api.LoginTokenHelper;
import duia.duiaapp.login.core.a.LoginSettings2;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.model.UserVipEntity;
import duia.duiaapp.login.ui.userlogin.login.db.LoginDao;

/**
 * 登录的帮助类
 */

public class LoginUserInfoHelper {
    /**
     * Volatile so the double-checked locking in getInstance publishes a helper only after its
     * fields are set.
     */
    private static volatile LoginUserInfoHelper instance;
    private volatile UserInfoEntity userInfo;
    private boolean dirty;
    /**
     * Keys are database column names, not field names; for example setUsername2 queues under
     * "name" and setLoginToken2 under "login_token".
     */
    private ContentValues pendingValues;

    private LoginUserInfoHelper() {
    }
    public static LoginUserInfoHelper getInstance(){
        if (instance==null){
            synchronized (LoginUserInfoHelper.class){
                if (instance==null){
                    // Fields are filled on a local object before it is assigned to instance, so a
                    // concurrent caller never sees a helper whose pendingValues is still null.
                    LoginUserInfoHelper helper=new LoginUserInfoHelper();
                    helper.userInfo=helper.loadUserInfo();
                    helper.pendingValues=new ContentValues();
                    instance=helper;
                }
            }
        }
        return instance;
    }

    public void setUserInfo(UserInfoEntity userInfo){
        // A null argument is ignored; otherwise the cache holds a new entity built from the
        // argument rather than the argument object itself.
        if (userInfo!=null)
        this.userInfo=new UserInfoEntity(userInfo);
    }

    //设置学生姓名
    public void setStudentName2(String studentName2) {
        // Only a differing value is queued; an equal one leaves dirty untouched, so commitChanges
        // skips the write.
        if (!UiCommonUtils.isStringEqual(getUserInfo().getStudentName(),studentName2)){
            getUserInfo().setStudentName(studentName2);
            pendingValues.put("studentName",studentName2);
            dirty=true;
        }
    }

    //设置学生ID
    public void setStudentId2(int studentId2) {
        boolean equal=getUserInfo().getStudentId()==studentId2;
        if (!equal) {
            getUserInfo().setStudentId(studentId2);
            pendingValues.put("studentId", studentId2);
            dirty=true;
        }
    }

    private UserInfoEntity loadUserInfo(){
        return LoginDao.queryUserInfo(AppContext.getApplication());
    }
    public UserInfoEntity getUserInfo(){
        // With nothing cached, each call queries the database again and the result is not stored
        // in userInfo, so every call in that state returns a fresh object.
        if (userInfo==null){
            return loadUserInfo();
        }
        return userInfo;

    }

    public void setUserVip(UserVipEntity userVip){
        // userVip must be non-null because equals is called on it; a changed value is serialized
        // with Gson and written immediately, not via the pending map.
        boolean equal=userVip.equals(getUserInfo().getUserVipEntity());
        if (!equal){
            getUserInfo().setUserVipEntity(userVip);
            String vipstr=new Gson().toJson(userVip);
            LoginDao.getInstance().updateVipEntity(vipstr,getUserInfo().getId());
        }
    }

    //当前是否登录
    public boolean isLoggedIn() {
        // Signed-in state comes only from the user id: an id of 0 means signed out.
        return getUserInfo().getId() != 0;
    }

    //是否拥有该skuId
    public boolean hasSkuId(long skuId) {

        // After the empty checks, a linear scan skips null entries; for skuIds [5, null, 9] and
        // skuId 9 it returns true at index 2, and any exception during the scan yields false.
        if (getUserInfo().getUserVipEntity()==null
                || getUserInfo().getUserVipEntity().getSkuIds()==null
                || getUserInfo().getUserVipEntity().getSkuIds().size()<=0){
            return false;
        }else {
            try{
                for (int i=0;i<getUserInfo().getUserVipEntity().getSkuIds().size();i++){
                    UserVipEntity.SkuIdsBean skuIdsBean=getUserInfo().getUserVipEntity().getSkuIds().get(i);
                    if (skuIdsBean != null && skuIdsBean.getSkuId() == skuId) {
                        return true;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }


    /**
     * True only when the class id list is non-null and non-empty; its contents are not inspected.
     */
    public boolean hasClassIds(){
        if (getUserInfo().getUserVipEntity()==null
                || getUserInfo().getUserVipEntity().getClassIds()==null
                || getUserInfo().getUserVipEntity().getClassIds().size()<=0){
            return false;
        }else {
            return true;
        }
    }

    public boolean hasVipSkuId(long vipSkuId){
        if (getUserInfo().getUserVipEntity()==null
                || getUserInfo().getUserVipEntity().getVipSkuIds()==null
                || getUserInfo().getUserVipEntity().getVipSkuIds().size()<=0){
            return false;
        }else {
            try{
                for (int i=0;i<getUserInfo().getUserVipEntity().getVipSkuIds().size();i++){
                    // Each boxed element is null-checked first, and comparing it with the long
                    // parameter unboxes it, so values rather than references are compared.
                    if (getUserInfo().getUserVipEntity().getVipSkuIds().get(i)!=null && getUserInfo().getUserVipEntity().getVipSkuIds().get(i)==vipSkuId){
                        return true;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }


    //已登录返回用户id，未登录返回0
    public int getUserId() {
        // These accessors share one rule: fall back to 0 or "" whenever isLoggedIn is false.
        return isLoggedIn() ? getUserInfo().getId() : 0;
    }

    //已登录返回头像地址，未登录返回空串
    public String getPicUrl2() {
        return isLoggedIn() ? getUserInfo().getPicUrl() : "";
    }

    //已登录返回密码，未登录返回空串
    public String getPassword2() {
        return isLoggedIn() ? getUserInfo().getPassword() : "";
    }

    //已登录返回手机号，未登录返回空串
    public String getMobile3() {
        return isLoggedIn() ? getUserInfo().getMobile(): "";
    }

    //已登录返回学生id，未登录返回0
    public int getStudentId2() {
        return isLoggedIn() ? getUserInfo().getStudentId() : 0;
    }

    //已登录返回LoginToken，未登录返回空串
    public String getLoginToken2() {
        return isLoggedIn() ? getUserInfo().getLoginToken() : "";
    }

    //已登录返回学生姓名，未登录返回空串
    public String getStudentName2() {
        return isLoggedIn() ? getUserInfo().getStudentName() : "";
    }

    /**
     * 清理登录数据
     */
    public void clearUserInfo(){
        Log.e("LoginUserInfoHelper","登录---deleteAuthorityDB");
        // Deletes all stored users, then blanks the two preference tokens and resets the
        // forced-logout flag before dropping the cache and singleton.
        LoginDao.getInstance().clearUsers();
        Log.e("LoginUserInfoHelper","登录---deleteAuthorityDB success");
        UserPrefs.setExemptToken("");
        UserPrefs.setUserInfoSid("");
        LoginSettings2.forceLogout=false;
        userInfo=null;
        if (instance!=null){
            instance=null;
        }
    }

    /**
     * 清理缓存
     */
    public void reset(){
        // Drops only the cache and singleton; the database and preferences stay, so the next
        // getInstance reloads the same stored user.
        userInfo=null;
        if (instance!=null){
            instance=null;
        }
    }

    public String getUsername2() {
        return isLoggedIn() ? getUserInfo().getUsername() : "";
    }

    public void setLoginToken2(String loginToken2) {
        if (!UiCommonUtils.isStringEqual(getUserInfo().getLoginToken(),loginToken2)){
            getUserInfo().setLoginToken(loginToken2);
            pendingValues.put("login_token",loginToken2);
            dirty=true;
        }
    }

    public void setPicUrl2(String picUrl2) {
        if (!UiCommonUtils.isStringEqual(getUserInfo().getPicUrl(),picUrl2)){
            getUserInfo().setPicUrl(picUrl2);
            //刷新了小中大图
            getUserInfo().setPicUrlMin(picUrl2);
            getUserInfo().setPicUrlMid(picUrl2);

            pendingValues.put("picUrl", picUrl2);
            dirty=true;
        }
    }

    public void setPassword2(String password2) {
        if (!UiCommonUtils.isStringEqual(getUserInfo().getPassword(),password2)){
            getUserInfo().setPassword(password2);
            pendingValues.put("password", password2);
            dirty=true;
        }
    }

    public void setUsername2(String username2) {
        if (!UiCommonUtils.isStringEqual(getUserInfo().getUsername(),username2)){
            getUserInfo().setUsername(username2);
            pendingValues.put("name", username2);
            dirty=true;
        }
    }

    public void commitChanges(){
        if (dirty){
            // Writes all queued columns in one update for the current user id, then clears the
            // queue; with nothing changed no database call is made.
            LoginDao.getInstance().updateUser(pendingValues,getUserInfo().getId());
            dirty =false;
            pendingValues.clear();
        }
    }

    /**
     * 统一检测登录方法
     * @param callback 检测完成的回调
     */
    public static void checkLogin(final LoginCheckCallback callback){
        // Signed in with a non-empty token: verify it; signed in without one: fetch a new one;
        // either way the callback goes to LoginTokenHelper. Signed out: onNotLoggedIn, if a
        // callback was given.
        if (getInstance().isLoggedIn()){
            if (UiCommonUtils.isValidString(getInstance().getLoginToken2())){
                //已登录，并且有logintoken
                LoginTokenHelper.verifyLoginToken(callback);
            }else{
                //logintoken 走重新获取流程
                LoginTokenHelper.fetchLoginToken(callback);
            }
        }else{
            //未登录
            if (callback!=null){
                callback.onNotLoggedIn();
            }
        }
    }


    public interface LoginCheckCallback{
        /**
         * onLoginFailed carries an int login state as its only detail.
         */
        void onNotLoggedIn();
        void onLoginFailed(int loginState);
    }

}
