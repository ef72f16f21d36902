/*
 * Holds one task entry as six String fields with plain getters and setters and no logic; it is not
 * Serializable and every field starts null.
 */
package com.alroro.sarbjit.uhbvnapp.mModel;

public class TaskModel {
    /**
     * ToBeTaken and Taken are text, so nothing here compares them or checks that they hold
     * numbers; any arithmetic on them needs parsing first.
     */
    private String
            TaskSession,
            TaskType,
            Task,
            AssignedWith,
            ToBeTaken,
            Taken;

    public String getTaskSession() {
        return TaskSession;
    }

    public void setTaskSession(String taskSession) {
        TaskSession = taskSession;
    }

    public String getTaskType() {
        return TaskType;
    }

    public void setTaskType(String taskType) {
        TaskType = taskType;
    }

    public String getTask() {
        return Task;
    }

    public void setTask(String task) {
        Task = task;
    }

    public String getAssignedWith() {
        return AssignedWith;
    }

    public void setAssignedWith(String assignedWith) {
        AssignedWith = assignedWith;
    }

    public String getToBeTaken() {
        return ToBeTaken;
    }

    public void setToBeTaken(String toBeTaken) {
        ToBeTaken = toBeTaken;
    }

    public String getTaken() {
        return Taken;
    }

    public void setTaken(String taken) {
        Taken = taken;
    }
}
