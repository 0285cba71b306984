// Stand-in for the Xiaomi account sign-in SDK: a failed sign-in (never thrown here).
package com.xiaomi.account.openauth;

public class XMAuthericationException extends Exception {
}
