/*
 * Exposes the loaded properties as @Named string constants, routes the @Realtime SocketProvider to
 * ProgramSenderSocketProvider, and supplies the platform default SocketFactory.
 */
package com.albevan.gripper.infra.ioc;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.name.Names;
import com.albevan.net.ProgramSenderSocketProvider;
import com.albevan.net.socket.Realtime;
import com.albevan.net.socket.SocketProvider;

import java.util.Properties;

import javax.net.SocketFactory;

public class GripperApplicationIocModule extends AbstractModule {

	private final Properties _properties;

	public GripperApplicationIocModule(Properties properties) {
		_properties = properties;
	}

	@Override
	protected void configure() {
		// Each property key becomes injectable as @Named(key); a key missing from the file leaves
		// any injection point that needs it unsatisfied when the injector is created.
		Names.bindProperties(binder(), _properties);
		bind(SocketProvider.class).annotatedWith(Realtime.class).to(ProgramSenderSocketProvider.class);
	}

	@Provides
	SocketFactory provideSocketFactory() {
		return SocketFactory.getDefault();
  }
}
