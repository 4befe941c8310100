/*
 * Tests the inject support bean inside a context that also registers Service and a post-processor
 * wrapping each Task in a one-element list. The tests cover bean lookup, constructor autowiring of
 * unregistered types, createBean on an existing instance, and JSON reading where Class fields are
 * written as class names, along with a Gson adapter round trip.
 */
package ru.cg.webbpm.modules.inject;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.UnsatisfiedDependencyException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class AbstractInjectSupportBeanTest {
    static class Service {
    }

    static class Job {
        final Service service;

        Job(Service service) {
            this.service = service;
        }
    }

    static class NeedsJob {
        NeedsJob(Job job) {
        }
    }

    static class Task implements InitializingBean {
        @Autowired
        Service service;
        boolean initialized;

        @Override
        public void afterPropertiesSet() {
            initialized = true;
        }
    }

    /**
     * The wrapping makes createBean's return value differ from its argument, so the test can tell
     * the two apart.
     */
    static class WrapTasks implements BeanPostProcessor {
        @Override
        public Object postProcessAfterInitialization(Object bean, String beanName) {
            return bean instanceof Task ? List.of(bean) : bean;
        }
    }

    static class Spec {
        Class type;
    }

    /**
     * JUnit Jupiter creates a new test instance for each test method by default, so each test gets
     * a fresh context, which close() shuts down.
     */
    private final AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(
            Service.class, WrapTasks.class, AbstractInjectSupportBean.class);
    private final AbstractInjectSupportBean bean = context.getBean(AbstractInjectSupportBean.class);
    private final Service service = context.getBean(Service.class);

    @AfterEach
    void close() {
        context.close();
    }

    @Test
    void wiresContextAndFindsBeans() {
        assertSame(context, bean.getApplicationContext());
        assertSame(context.getAutowireCapableBeanFactory(), bean.getBeanFactory());
        assertSame(service, bean.getBean(Service.class));
    }

    @Test
    void autowireBuildsNewUnregisteredInstances() {
        Job job = bean.autowire(Job.class);
        assertSame(service, job.service);
        // Each call builds a new Job.
        assertNotSame(job, bean.autowire(Job.class));
        // The built Job is also never registered in the context.
        assertTrue(context.getBeansOfType(Job.class).isEmpty());
        // NeedsJob needs a Job, and Job is not a bean in the context, so the constructor
        // dependency cannot be resolved.
        assertThrows(UnsatisfiedDependencyException.class, () -> bean.autowire(NeedsJob.class));
    }

    @Test
    void createBeanInjectsInitializesAndReturnsPostProcessed() {
        Task task = new Task();
        // The explicit Object type argument is needed because the post-processor returns a List,
        // not the Task.
        Object created = bean.<Object>createBean(task);
        assertEquals(List.of(task), created);
        // Injection and the afterPropertiesSet callback act on the passed instance itself, not on
        // the wrapper.
        assertSame(service, task.service);
        assertTrue(task.initialized);
    }

    @Test
    void fromJsonResolvesClassNames() {
        assertEquals(String.class, bean.fromJson("{\"type\":\"java.lang.String\"}", Spec.class).type);
        // An empty string and JSON null both leave the Class field null.
        assertNull(bean.fromJson("{\"type\":\"\"}", Spec.class).type);
        assertNull(bean.fromJson("{\"type\":null}", Spec.class).type);
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> bean.fromJson("{\"type\":\"no.Such\"}", Spec.class));
        // An unknown class name surfaces as a RuntimeException whose cause is the
        // ClassNotFoundException.
        assertInstanceOf(ClassNotFoundException.class, e.getCause());
    }

    @Test
    void adapterWritesAndReadsClassNames() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Class.class, new ClassTypeAdapter(getClass().getClassLoader())).create();
        Spec spec = new Spec();
        spec.type = Integer.class;
        String json = gson.toJson(spec);
        // The adapter writes a Class as its fully qualified name.
        assertEquals("{\"type\":\"java.lang.Integer\"}", json);
        assertEquals(Integer.class, gson.fromJson(json, Spec.class).type);
    }
}
