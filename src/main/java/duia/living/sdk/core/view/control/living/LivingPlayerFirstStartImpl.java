/*
 * A single no-argument callback, playerFirstStart, for the player's first start.
 */
package duia.living.sdk.core.view.control.living;

public interface LivingPlayerFirstStartImpl {
    void playerFirstStart();
}
