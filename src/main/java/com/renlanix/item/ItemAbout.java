/*
 * An empty Serializable type with no fields or behaviour.
 */
package com.renlanix.item;

import java.io.Serializable;

public class ItemAbout implements Serializable {
}
