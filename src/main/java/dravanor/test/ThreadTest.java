/*
 * init marks this instance as master and runs it on a new thread. The master starts 25 worker
 * instances, each on its own thread and spinning on yield until mbDone is set, and keeps them in a
 * FIFO queue. Then, once per second, it retires the oldest worker and starts a replacement at the
 * tail, so 25 workers stay running.
 */
package dravanor.test;

import dravanor.util.Queue;

import java.applet.Applet;

public class ThreadTest extends Applet implements Runnable {
    public boolean mbDone;
    public Thread mThread;
    boolean mbMaster;
    Queue mQueue;

    private static final int THREAD_COUNT = 25;
    private static final int THREAD_SLEEP = 1000;

    public void run() {
        if (mbMaster) {
            mQueue = new Queue();

            for (int i = 0; i < THREAD_COUNT; i++) {
                ThreadTest tThreadTest = new ThreadTest();
                Thread thread = new Thread (tThreadTest);
                // Each worker holds its own Thread so the master can stop it once it is dequeued.
                tThreadTest.mThread = thread;
                thread.start();

                mQueue.Enqueue (tThreadTest);
            }

            ThreadTest old;
            while (true) {
                old = (ThreadTest) mQueue.Dequeue();
                // Setting mbDone and calling stop both end the old worker's loop.
                old.mbDone = true;
                old.mThread.stop();

                ThreadTest tThreadTest = new ThreadTest();
                Thread thread = new Thread (tThreadTest);
                tThreadTest.mThread = thread;
                thread.start();

                mQueue.Enqueue (tThreadTest);

                try {
                    Thread.sleep (THREAD_SLEEP);
                }
                catch (InterruptedException e) {}
            }
        }
        else {
            while (!mbDone) {
                Thread.yield();
            }
        }
    }

    public void init() {
        System.out.println ("Beginning ThreadTest...");

        mbMaster = true;
        new Thread (this).start();
    }

}
