/*
 * Serializable user record on top of ScheduleBase. userID starts at -1, which marks that no user
 * id has been set.
 */
package duia.living.sdk.core.helper.jump;

import com.evdanix.living.ScheduleBase;

import java.io.Serializable;

public class LVDataBase extends ScheduleBase implements Serializable {
    public int userID = -1;//直播用户id
    public String picUrl;//用户头像
    public String realname;//真实名字
    public String username;//用户的登陆名
    public String userPassWord;//用户密码
    public boolean isLogin;//是否已经登陆
    public String threeLoginToken;//三方登录token


}
