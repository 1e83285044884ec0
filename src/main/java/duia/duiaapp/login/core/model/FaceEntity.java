package duia.duiaapp.login.core.model;

/**
 * Replies of the face-check endpoints.
 */
public class FaceEntity {

    /** How many face checks the user has left today. */
    public static class checkNumEntity {
        public int checkNum;
    }

    /** Result of a face check at login. */
    public static class checkFaceEntity {
        public boolean checkStatus;
        public int checkNum;
    }

    /** Result of the face check that confirms deleting the account; code is the deletion code. */
    public static class checkFaceLogoutEntity {
        public boolean checkStatus;
        public int checkNum;
        public String code;

        public String getCode() {
            return code;
        }
    }
}
