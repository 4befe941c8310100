/*
 * Gives subclasses helpers that look up, build and initialise Spring beans and read JSON. They use
 * the context Spring passes to setApplicationContext and the autowired bean factory, so they work
 * only after Spring has injected this bean.
 */
package ru.cg.webbpm.modules.inject;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.invoke.MethodHandles;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class AbstractInjectSupportBean implements InjectSupportBean,
        ApplicationContextAware {
    /**
     * Shared by every instance: Class-typed values map to class names resolved through this
     * class's own loader.
     */
    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(Class.class,
            new ClassTypeAdapter(MethodHandles.lookup().lookupClass().getClassLoader())).create();

    @Autowired
    private AutowireCapableBeanFactory beanFactory;

    private ApplicationContext applicationContext;

    @Override
    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    @Override
    public AutowireCapableBeanFactory getBeanFactory() {
        return beanFactory;
    }

    protected <T>T fromJson(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }

    protected <T>T getBean(Class<T> beanType) {
        return getApplicationContext().getBean(beanType);
    }

    protected <T>T autowire(Class<T> beanType) {
        // Builds a new instance by constructor autowiring, with the dependency check on.
        return (T) getBeanFactory().autowire(beanType, AutowireCapableBeanFactory.AUTOWIRE_CONSTRUCTOR, true);
    }
    protected <T>T createBean(T bean) {
      // Fields are injected before initializeBean runs the init callbacks, so those callbacks see
      // them; the bean name passed is null.
      getBeanFactory().autowireBean(bean);
      return (T) getBeanFactory().initializeBean(bean, null);
    }
}
