/*
 * Stand-in for the push-notification SDK's influence channel (type only).
 */
package app.notify.channel.types;

public enum InfluenceChannel {
    IAM, NOTIFICATION
}
