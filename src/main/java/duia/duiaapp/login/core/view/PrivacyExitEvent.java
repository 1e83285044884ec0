package duia.duiaapp.login.core.view;

/**
 * Posted when the user refuses the privacy guide.
 */
public class PrivacyExitEvent {
}
