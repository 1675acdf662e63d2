package valrera.interceptor.parser;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * LIFO stack over a LinkedList with the top at the tail. Iteration and toString run from bottom to
 * top.
 */
public class Stack<O> {
	
	private static final Log LOG = LogFactory.getLog(Stack.class);
	
	private final LinkedList<O>	stack	= new LinkedList<O>();

	/**
	 * Place an element on the top of the stack.
	 * 
	 * @param obj -
	 *            the element to push on the stack.
	 */
	public void push(final O obj) {
		stack.add(obj);
	}

	/**
	 * Removes the element at the top of the stack, and returns that element as the value of this method.
	 * 
	 * @return the element on the top of this stack.
	 * @throws NoSuchElementException -
	 *             if this stack is empty.
	 */
	public O pop() {
		if (stack.isEmpty()) {
			throw new NoSuchElementException();
		}
		// Throws instead of returning null, so a null element is never mistaken for an empty
		// stack.
		return stack.removeLast();
	}

	/**
	 * Looks at the element on the top of this stack without removing it.
	 * 
	 * @return the element on the top of this stack.
	 * @throws NoSuchElementException -
	 *             if this stack is empty.
	 */
	public O peek() {
		if (stack.isEmpty()) {
			throw new NoSuchElementException();
		} else {
			return stack.getLast();
		}
	}

	/**
	 * Tests if this stack is empty.
	 * 
	 * @return <code>true</code> if and only if this stack has no items; <code>false</code> otherwise.
	 */
	public boolean isEmpty() {
		return stack.isEmpty();
	}

	/**
	 * Inserts the specified element at the bottom of this stack.
	 * 
	 * @param element -
	 *            element to be inserted.
	 */
	public void addFirst(final O element) {
		// Lets the parser load tokens so that the first token found ends up on top.
		stack.addFirst(element);
	}

	/**
	 * Returns the number of components in this stack.
	 * 
	 * @return number of components in this stack.
	 */
	public int size() {
		return stack.size();
	}

	/**
	 * Returns an iterator over the stack's components, from bottom to top.
	 * 
	 * @return an iterator over all the components in this stack.
	 */
	public Iterator<O> iterator() {
		return stack.iterator();
	}

	/**
	 * Returns the size and the stack's components from bottom to top (the top of the stack being last).
	 * 
	 * @return a string containing all the components in this stack.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		// Two elements a and b print as [2]{"a", "b"}.
		sb.append("["+stack.size()+"]{");
		for(Iterator<O> iter=iterator();iter.hasNext();){
			sb.append("\""+String.valueOf(iter.next())+"\"");
			if(iter.hasNext()){
				sb.append(", ");
			}
		}
		sb.append("}");
		return sb.toString();
	}
}
