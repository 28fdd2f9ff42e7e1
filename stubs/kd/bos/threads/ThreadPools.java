// Stand-in for the platform's thread pools, handed on to java.util.concurrent.
package kd.bos.threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {

    public static ThreadPool newFixedThreadPool(String name, int size) {
        ExecutorService executor = Executors.newFixedThreadPool(size, task -> {
            Thread thread = new Thread(task, name);
            // a finished program does not wait for the pool
            thread.setDaemon(true);
            return thread;
        });
        return executor::execute;
    }
}
