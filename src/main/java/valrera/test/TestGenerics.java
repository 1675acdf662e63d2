/*
 * Prints HashMap's declared type variables, then the generic interfaces it declares directly, each
 * with its reflection class name.
 */
package valrera.test;

import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;

public class TestGenerics {
	
	public static void main(String[] args) {
		HashMap<String, Integer> mappings = new HashMap<String, Integer>();
		
		// getClass() returns the raw HashMap class, so the String and Integer arguments are erased
		// and only the declared type variables appear.
		TypeVariable[] types = mappings.getClass().getTypeParameters();
		if (types != null) {
			for (int i = 0; i < types.length; i++) {
				System.out.println(i + " -> " + types[i].getName() + ": " + types[i].getClass().getName() + ", " + types[i].getGenericDeclaration().getClass());
			}
		}
		
		Type[] types2 = mappings.getClass().getGenericInterfaces();
		if (types2 != null) {
			for (int i = 0; i < types2.length; i++) {
				System.out.println(i + " -> " + types2[i].toString() + ": " + types2[i].getClass().getName());
			}
		}

	}

}
