/*
 * Carries one change to a named property as a mutable bean: the execution and owner it belongs to,
 * the property's name and type, its new value as a list of Sort values, when and by which agent it
 * changed, and whether the change is committed.
 */
package es.bellalia.citius.hmb.sdk.engine.event;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import es.bellalia.citius.hmb.model.Sort;

import java.util.List;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
public class PropertyValueChangeEvent {
    public String executionId;
    public String owner;
    public String propertyName;
    public String propertyType;
    public List<Sort> value;
    public long timestamp;
    public String agent;
    /**
     * Starts false, so a new event counts as uncommitted until setIsCommitted(true) is called.
     */
    public boolean isCommitted = false;

    public String getExecutionId() {
        return executionId;
    }

    public String getOwner() {
        return owner;
    }

    public String getPropertyName() {
        return this.propertyName;
    }

    public String getPropertyType() {
        return propertyType;
    }

    public String getAgent() {
        return agent;
    }

    public List<Sort> getValue() {
        return value;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public boolean isCommitted() {
        return isCommitted;
    }

    public void setExecutionId(String executionId) {
        this.executionId = executionId;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setValue(List<Sort> value) {
        this.value = value;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setIsCommitted(boolean isCommitted) {
        this.isCommitted = isCommitted;
    }
}
