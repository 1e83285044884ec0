package duia.duiaapp.login.ui.userlogin.login.event;

/**
 * Posted when the user leaves the face check to contact support; the face-check screens close.
 */
public class FaceZixunEvent {
}
