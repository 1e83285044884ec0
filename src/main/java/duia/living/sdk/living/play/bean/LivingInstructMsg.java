package duia.living.sdk.living.play.bean;

import java.io.Serializable;

/** An instruction the room sent (its kind and text), kept for the live screen. */
public class LivingInstructMsg implements Serializable {
    public int type;
    public String content;
}
