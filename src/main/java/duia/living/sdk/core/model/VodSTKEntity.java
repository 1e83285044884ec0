package duia.living.sdk.core.model;

import java.io.Serializable;
import java.util.List;

/** A replay's in-class quizzes: each quiz, when (seconds into the replay) it opens, and its options. */
public class VodSTKEntity implements Serializable {
    private List<Practice> practices;

    public List<Practice> getPractices() { return practices; }

    public static class Practice implements Serializable {
        private String id;
        /** 0 unknown, 1 single choice, 2 multiple choice. */
        private int type;
        private int time;
        private List<Option> options;

        public String getId() { return id; }
        public int getType() { return type; }
        public int getTime() { return time; }
        public List<Option> getOptions() { return options; }
    }

    public static class Option implements Serializable {
        private int index;
        /** 1 when this option is a right answer. */
        private int isCorrect;
        private int numPerson;

        public int getIndex() { return index; }
        public int getIsCorrect() { return isCorrect; }
        public int getNumPerson() { return numPerson; }
        public void setNumPerson(int numPerson) { this.numPerson = numPerson; }
    }
}
