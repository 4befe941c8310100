/*
 * Runs a small demo in which a Spring context registers Greeter and this bean, then run reads a
 * JSON spec and greets its name three ways: by looking up the registered Greeter, by constructing
 * an unregistered Job whose constructor receives it, and by filling the @Autowired field of a Task
 * made with new.
 */
package example;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import ru.cg.webbpm.modules.inject.AbstractInjectSupportBean;

/**
 * A caller's bean beside one service: reads a JSON spec, then builds through the context.
 */
public class InjectExample extends AbstractInjectSupportBean {
    static class Greeter {
        String greet(String name) {
            return "Hello, " + name;
        }
    }

    static class Job {
        private final Greeter greeter;

        Job(Greeter greeter) {
            this.greeter = greeter;
        }
    }

    static class Task {
        @Autowired
        private Greeter greeter;
    }

    static class Spec {
        Class type;
        String name;
    }

    public static void main(String[] args) {
        try (AnnotationConfigApplicationContext context =
                new AnnotationConfigApplicationContext(Greeter.class, InjectExample.class)) {
            // With no argument, a built-in JSON spec naming a class and the name "world" is used.
            context.getBean(InjectExample.class).run(args.length > 0 ? args[0]
                    : "{\"type\":\"java.util.List\",\"name\":\"world\"}");
        }
    }

    private void run(String json) {
        // The type field is a Class, so its JSON value is a class name.
        Spec spec = fromJson(json, Spec.class);
        System.out.println("fromJson: " + spec.type + ", " + spec.name);
        System.out.println("getBean: " + getBean(Greeter.class).greet(spec.name));
        System.out.println("autowire: " + autowire(Job.class).greeter.greet(spec.name));
        // Task is not registered in the context, so its greeter field is set only through
        // createBean.
        System.out.println("createBean: " + createBean(new Task()).greeter.greet(spec.name));
    }
}
