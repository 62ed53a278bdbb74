/*
 * Keeps one process-wide list of live activities, with the newest push at the head, so callers can
 * finish activities in bulk or by class and read the top two entries. Every method that touches
 * the list holds the singleton's monitor, so no two of these calls interleave on it. Entries leave
 * the list only through remove or the finish methods, so an activity that ends some other way
 * stays listed until remove is called for it.
 */
package com.valrovan.official.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class ActivityStack {
    private LinkedList<Activity> activities;
    private static ActivityStack instance = null;

    private ActivityStack() {
        activities = new LinkedList<Activity>();
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void push(Activity activity) {
        synchronized (this) {
            // addFirst puts the newest activity at index 0, which is the slot getTop reads;
            // getSecond reads index 1.
            activities.addFirst(activity);
        }
    }

    public void finishAllOf(Class<?> c) {
        synchronized (this) {
            Iterator<Activity> itr = activities.iterator();
            while (itr.hasNext()) {
                Activity activity = itr.next();
                // Classes are matched by exact name, so an instance of a subclass of c does not
                // match c.
                if (activity.getClass().getName().equals(c.getName())) {
                    activity.finish();
                    // Removing through the iterator keeps the traversal valid; calling
                    // activities.remove here would throw ConcurrentModificationException on the
                    // next step.
                    itr.remove();
                }
            }
        }
    }

    public void finishAllExcept(Class<?> c) {
        synchronized (this) {
            Iterator<Activity> itr = activities.iterator();
            while (itr.hasNext()) {
                Activity activity = itr.next();
                if (!activity.getClass().getName().equals(c.getName())) {
                    activity.finish();
                    itr.remove();
                }
            }
        }
    }

    public void finishAll() {
        synchronized (this) {
            while (activities.size() != 0) {
                // poll takes from the head, so activities finish newest first, and each one leaves
                // the list before finish is called on it.
                activities.poll().finish();
            }
        }
    }

    public Activity getTop() {
        synchronized (this) {
            if (activities != null && activities.size() > 0) {
                return activities.get(0);
            }
        }
        return null;
    }

    public Activity getSecond() {
        synchronized (this) {
            if (activities != null && activities.size() > 1) {
                return activities.get(1);
            }
        }
        return null;
    }

    public void remove(Activity activity) {
        synchronized (this) {
            // LinkedList.remove matches by equals and drops only the first occurrence, so an
            // activity pushed twice stays listed once.
            if (activities != null && activities.indexOf(activity) >= 0) {
                activities.remove(activity);
            }
        }
    }

    public ArrayList<Activity> getActivitiesOf(Class<?> c) {
        // A new list filled in stack order, newest first; it is empty, never null, when nothing
        // matches.
        ArrayList<Activity> list = new ArrayList<Activity>();
        synchronized (this) {
            int size = activities.size();
            for (int i = 0; i < size; i++) {
                Activity activity = activities.get(i);
                if (activity.getClass().getName().equals(c.getName())) {
                    list.add(activity);
                }
            }
        }
        return list;
    }
}
