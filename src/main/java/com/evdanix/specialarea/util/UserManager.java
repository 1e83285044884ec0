package com.evdanix.specialarea.util;

/**
 * The special area's view of the signed-in user, the sku it shows and the provider of course study
 * positions. No user is signed in here until one is given, so sharing stays closed.
 */
public class UserManager {

    private static final UserManager instance = new UserManager();

    private User user;
    private long sku;
    private long virtualSku;
    private StudyInfoProvider studyInfoProvider;

    public static UserManager getInstance() {
        return instance;
    }

    public boolean isLogin() {
        return user != null;
    }

    public User getUser() {
        return user;
    }

    public long getSku() {
        return sku;
    }

    public long getVirtualSku() {
        return virtualSku;
    }

    public StudyInfoProvider getStudyInfoProvider() {
        return studyInfoProvider;
    }

    public static class User {
        private String name;
        private String avatarPath;

        public String getName() {
            return name;
        }

        public String getAvatarPath() {
            return avatarPath;
        }
    }
}
