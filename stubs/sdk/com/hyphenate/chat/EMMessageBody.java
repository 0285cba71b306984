// In-memory stand-in for the Easemob IM SDK (the chat server is not available here).
package com.hyphenate.chat;

import java.io.Serializable;

/** Content of a message; Serializable so that EMMessage can be parcelled whole. */
public abstract class EMMessageBody implements Serializable {
}
