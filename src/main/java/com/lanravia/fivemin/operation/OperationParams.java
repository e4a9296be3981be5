/*
 * Empty base that BaseOperation requires its parameter type to extend.
 */
package com.lanravia.fivemin.operation;

public class OperationParams {
}
