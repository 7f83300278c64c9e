/* Stand-in for the IronSource ad SDK's error type (a type only; the stand-in SDK reports no errors). */
package com.ironsource.mediationsdk.logger;

/**
 * Lacks the real error code and message getters.
 */
public class IronSourceError {
}
