package duia.duiaapp.login.ui.userlogin.login.event;

/**
 * Posted when a login through the face check has finished.
 */
public class LoginZixunEvent {
}
