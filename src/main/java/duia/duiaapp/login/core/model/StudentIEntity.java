package duia.duiaapp.login.core.model;

/**
 * The student record the back end keeps for a user: its id (0 when the user has none) and name.
 */
public class StudentIEntity {
    private int studentId;
    private String name;

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
