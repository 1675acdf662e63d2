/*
 * Prints every public method of ArrayList and of a small abstract class, inherited methods
 * included, each with its generic signature and return type.
 */
package valrera.test;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class TestReflectionMethods {

	public static abstract class Testy {
		public abstract void doThis();
		
		public int get10() {
			return 10;
		}
	}
	
	public static void main(String[] args) {
		printMethods(ArrayList.class);
		printMethods(Testy.class);
	}
	
	public static void printMethods(Class clazz) {
		System.out.println();
		System.out.println(clazz.getName());
		Method[] methods = clazz.getMethods();
		for (int i = 0; i < methods.length; i++) {
			System.out.println(methods[i].toGenericString());
			// Shows the return type's toString next to its getName, for example "int -> int" for
			// get10.
			System.out.println(methods[i].getReturnType() + " -> " + methods[i].getReturnType().getName());
		}

	}

}
