package com.lanravia.fivemin.operation.subscribe;

/** EventBus 3 event: the home screen relaunches when it next resumes. */
public class RefreshEvent {
}
