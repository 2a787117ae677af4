/*
 * Logs to standard output the name of each step it is attached to, once when the step starts and
 * once when it ends. afterStep returns the superclass result, null, so the step's exit status is
 * left as is.
 */
package com.pelvomex.batch.job.report;

import org.springframework.batch.core.ExitStatus;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.listener.StepExecutionListenerSupport;
import org.springframework.stereotype.Component;

@Component
public class ReportStepCompletionListener extends StepExecutionListenerSupport {
    @Override
    public void beforeStep(StepExecution stepExecution) {
        System.out.println("准备执行" + stepExecution.getStepName()+"步骤。");
        super.beforeStep(stepExecution);
    }

    @Override
    public ExitStatus afterStep(StepExecution stepExecution) {
        System.out.println("步骤" + stepExecution.getStepName() + "执行完成");
        return super.afterStep(stepExecution);
    }
}
