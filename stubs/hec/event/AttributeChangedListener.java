/*
 * Stand-in for the absent hec.event.AttributeChangedListener: told when a drawing attribute of a
 * model is shown or hidden.
 */
package hec.event;

import java.util.EventListener;

public interface AttributeChangedListener extends EventListener
{
	void attributeChanged(String model, String attrName, boolean shown);
}
