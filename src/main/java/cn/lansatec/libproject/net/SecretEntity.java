/*
 * Gson target for the secret response; data carries the secret.
 */
package cn.lansatec.libproject.net;

public class SecretEntity {
    public String data;
    public int code;
    public int cost;
}
