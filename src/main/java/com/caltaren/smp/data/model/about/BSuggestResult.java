package com.caltaren.smp.data.model.about;

import java.io.Serializable;

/**
 * Reply of feedbacks/addFeedbacks. Callers only look at success or failure, so no field is mapped.
 */
public class BSuggestResult implements Serializable {
}
