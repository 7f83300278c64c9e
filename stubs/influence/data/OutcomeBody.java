/*
 * Stand-in for the push-notification SDK's outcome body (type only).
 */
package influence.data;

public class OutcomeBody {
}
