/*
 * Base type for tasks; TaskState extends it with listeners and a result.
 */
package tasks;

public class TaskHandle<T> {
}
