// Stand-in for the android-json-rpc library's org.alexd.jsonrpc.JSONRPCException: a failed JSON-RPC call.
package org.alexd.jsonrpc;

public class JSONRPCException extends Exception {

    public JSONRPCException(String message) {
        super(message);
    }

    public JSONRPCException(String message, Throwable cause) {
        super(message, cause);
    }
}
