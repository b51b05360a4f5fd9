/*
 * Builds a form object by reflection and fills its properties from the widgets of an activity.
 * createForms walks the class's public setters and derives a property name from each. It asks
 * getValueFromXML for the value of the view whose generated id has that name. getValueFromXML
 * looks the id up in the R$id class under BaseActivity.packageName and reads either an EditText's
 * text or a CheckBox's checked state. A setter is called only when a non-empty value comes back
 * and its parameter is one of the handled types.
 */
package com.app.model;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.app.model.form.Form;
import com.app.ui.BaseActivity;
import com.app.util.MLog;

import java.lang.reflect.Method;
import java.util.Date;

public class FormsFactory {
	// Fills each single-argument setter of the form with the value of the view
	// whose R.id name matches the property name.
	public static <T extends Form> T createForms(final BaseActivity context,
			final Class<T> cls) {
		T result = null;
		try {
			// The class is loaded by name and created through its public no-argument constructor;
			// if either step throws, the outer catch returns null.
			Class<?> clss = Class.forName(cls.getName());
			result = (T) clss.newInstance();
			Method[] methods = clss.getMethods();
			for (int i = 0; i < methods.length; i++) {
				String methodName = methods[i].getName();
				if (methodName.startsWith("set")) {
					Class<?>[] ps = methods[i].getParameterTypes();
					if (ps.length != 1)
						continue;

					String type = ps[0].getName();
					try {
						// The fourth character is lower-cased and the rest kept, so setUserName
						// maps to userName; a method named exactly "set" makes charAt throw, and
						// the inner catch skips it.
						String fieldName = new StringBuilder()
								.append(Character.toLowerCase(methodName
										.charAt(3)))
								.append(methodName.substring(4)).toString();
						String value = getValueFromXML(fieldName, context);
						if (value != null && !value.equals("")) {
							// Text is converted by parameter type; a non-numeric string for an int
							// or long setter throws NumberFormatException, which the inner catch
							// logs so the remaining setters still run.
							if (type.equals("java.lang.String"))
								methods[i].invoke(result, value);
							else if (type.equals("int")
									|| type.equals("java.lang.Integer"))
								methods[i].invoke(result, new Integer(value));
							else if (type.equals("long")
									|| type.equals("java.lang.Long"))
								methods[i].invoke(result, new Long(value));
							else if (type.equals("boolean")
									|| type.equals("java.lang.Boolean"))
								methods[i].invoke(result,
										Boolean.valueOf(value));
							else if (type.equals("java.util.Date")) {
								Date date = new Date(value);
								if (date != null) {
									methods[i].invoke(result, date);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			if (MLog.debug) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Returns null when R.id has no field with this name, when no view has that id, or when the
	 * view is neither an EditText nor a CheckBox; a CheckBox yields "true" or "false", which
	 * createForms passes to Boolean.valueOf.
	 */
	public static String getValueFromXML(String fieldName,
			final BaseActivity context) {
		String value = null;
		try {
			Class<?> c = Class.forName(BaseActivity.packageName + ".R$id");
			// Reads the static int id from the generated resource class by reflection.
			int id = c.getDeclaredField(fieldName).getInt(null);
			View view = context.findViewById(id);
			if (view instanceof EditText) {
				value = ((EditText) view).getText().toString();
			} else if (view instanceof CheckBox) {
				value = Boolean.toString(((CheckBox) view).isChecked());
			}
		} catch (Exception e) {
			if (MLog.debug) {
				e.printStackTrace();
			}
		}
		return value;
	}
}
