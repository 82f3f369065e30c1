/*
 * An empty settings type passed to client factories and ServiceClient constructors.
 */
package client;

public class ClientConfig {
}
