/*
 * Message service that only keeps the base service's startup behavior.
 */
package com.minotix.main;

import com.app.service.MessageService;

public class TCService extends MessageService {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
