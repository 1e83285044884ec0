/*
 * Pairs an int result type with a UserInfoEntity, exposed through public fields and through
 * accessors.
 */
package duia.duiaapp.login.core.model;

/**
 * 一键或者三方登录返回类
 */

public class OnekeyUserInfoEntity {
    public int resultType;
    public UserInfoEntity users;

    /**
     * The no-argument constructor leaves resultType at 0 and users null.
     */
    public OnekeyUserInfoEntity(){};

    public OnekeyUserInfoEntity(int resultType, UserInfoEntity userInfoEntity) {
        this.resultType = resultType;
        this.users = userInfoEntity;
    }

    @Override
    public String toString() {
        return "OnekeyUserInfoEntity{" +
                "resultType=" + resultType +
                ", users=" + users +
                '}';
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    /**
     * The users field is read and written through the getUserInfoEntity and setUserInfoEntity
     * names.
     */
    public UserInfoEntity getUserInfoEntity() {
        return users;
    }

    public void setUserInfoEntity(UserInfoEntity users) {
        this.users = users;
    }
}
