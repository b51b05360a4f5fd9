/*
 * Abstract Serializable base for form types; it declares only serialVersionUID.
 */
package com.app.model.form;

import java.io.Serializable;

public abstract class Form implements Serializable {
	private static final long serialVersionUID = -8382548723582459523L;

}
