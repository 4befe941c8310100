/*
 * Exposes the Spring application context and bean factory that an implementing bean holds.
 */
package ru.cg.webbpm.modules.inject;

import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.ApplicationContext;

public interface InjectSupportBean {
    ApplicationContext getApplicationContext();

    AutowireCapableBeanFactory getBeanFactory();
}
