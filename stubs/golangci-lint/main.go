// Stand-in for the golangci-lint program, which no package registry here serves: it answers `version`,
// `help linters`, `run` (its only linter is govet, run by `go vet`) and `fmt --stdin` (by `gofmt`), in the
// output formats of golangci-lint 2.
package main

import (
	"bufio"
	"bytes"
	"encoding/json"
	"fmt"
	"io"
	"os"
	"os/exec"
	"path/filepath"
	"regexp"
	"runtime"
	"strconv"
	"strings"
)

const version = "2.0.0-standin"

const govetDescription = "Vet examines Go source code and reports suspicious constructs, run by `go vet`."

type position struct {
	Filename string
	Offset   int
	Line     int
	Column   int
}

type issue struct {
	FromLinter  string
	Text        string
	Severity    string
	SourceLines []string
	Pos         position
}

type report struct {
	Issues []issue
	Report map[string]interface{}
}

func main() {
	if len(os.Args) < 2 {
		fmt.Fprintln(os.Stderr, "usage: golangci-lint version | help linters | run [flags] [packages] | fmt --stdin [flags]")
		os.Exit(1)
	}
	args := os.Args[2:]
	switch os.Args[1] {
	case "version", "--version":
		fmt.Printf("golangci-lint has version %s built with %s from stand-in (go vet, gofmt)\n", version, runtime.Version())
	case "help":
		if len(args) > 0 && args[0] == "linters" {
			fmt.Println("Enabled by default linters:")
			fmt.Printf("govet: %s [fast: false, auto-fix: false]\n", govetDescription)
			return
		}
		fmt.Fprintln(os.Stderr, "usage: golangci-lint help linters")
		os.Exit(1)
	case "linters":
		fmt.Println("Enabled by your configuration linters:")
		fmt.Printf("govet: %s [fast: false, auto-fix: false]\n", govetDescription)
	case "run":
		os.Exit(run(args))
	case "fmt":
		os.Exit(format(args))
	default:
		fmt.Fprintf(os.Stderr, "unknown command %q\n", os.Args[1])
		os.Exit(1)
	}
}

// flagValue splits "--name=value" or "--name value" at index i; it returns the value and how many args it used.
func flagValue(args []string, i int) (string, int) {
	if eq := strings.IndexByte(args[i], '='); eq >= 0 {
		return args[i][eq+1:], 1
	}
	if i+1 < len(args) {
		return args[i+1], 2
	}
	return "", 1
}

func flagName(arg string) string {
	if eq := strings.IndexByte(arg, '='); eq >= 0 {
		return arg[:eq]
	}
	return arg
}

func run(args []string) int {
	issuesExitCode := 1
	enabled := []string{}
	var patterns []string
	for i := 0; i < len(args); {
		arg := args[i]
		if !strings.HasPrefix(arg, "-") {
			patterns = append(patterns, arg)
			i++
			continue
		}
		switch flagName(arg) {
		case "-c", "--config", "--output.json.path", "--out-format", "--default", "--show-stats", "--path-prefix", "--timeout":
			_, n := flagValue(args, i)
			i += n
		case "-E", "--enable":
			v, n := flagValue(args, i)
			enabled = append(enabled, strings.Split(v, ",")...)
			i += n
		case "--issues-exit-code":
			v, n := flagValue(args, i)
			if code, err := strconv.Atoi(v); err == nil {
				issuesExitCode = code
			}
			i += n
		default: // --no-config, --disable-all, --fast-only, …
			i++
		}
	}
	if len(patterns) == 0 {
		patterns = []string{"./..."}
	}
	issues := []issue{}
	// govet is the only linter of this stand-in: with an explicit list that leaves it out, nothing runs.
	if len(enabled) == 0 || contains(enabled, "govet") {
		found, err := govet(patterns)
		if err != nil {
			fmt.Fprintln(os.Stderr, err)
			return 3
		}
		issues = found
	}
	out, _ := json.Marshal(report{Issues: issues, Report: map[string]interface{}{
		"Linters": []map[string]interface{}{{"Name": "govet", "Enabled": len(enabled) == 0 || contains(enabled, "govet")}},
	}})
	fmt.Println(string(out))
	if len(issues) > 0 {
		return issuesExitCode
	}
	return 0
}

func contains(list []string, s string) bool {
	for _, v := range list {
		if strings.TrimSpace(v) == s {
			return true
		}
	}
	return false
}

type vetDiagnostic struct {
	Posn    string `json:"posn"`
	Message string `json:"message"`
}

var plainPosition = regexp.MustCompile(`^(.+\.go):(\d+)(?::(\d+))?: (.*)$`)
var posnParts = regexp.MustCompile(`^(.+\.go):(\d+)(?::(\d+))?$`)

// govet runs `go vet -json` over the packages; findings become govet issues, compile errors typecheck issues.
func govet(patterns []string) ([]issue, error) {
	cmd := exec.Command("go", append([]string{"vet", "-json"}, patterns...)...)
	var stderr bytes.Buffer
	cmd.Stderr = &stderr
	cmd.Stdout = &stderr
	runErr := cmd.Run()
	if _, notStarted := runErr.(*exec.Error); notStarted {
		return nil, runErr
	}
	cwd, _ := os.Getwd()
	issues := []issue{}
	var jsonText strings.Builder
	var problems []string
	scanner := bufio.NewScanner(&stderr)
	scanner.Buffer(make([]byte, 1024*1024), 16*1024*1024)
	for scanner.Scan() {
		line := scanner.Text()
		switch {
		case strings.HasPrefix(line, "#"):
		case jsonText.Len() > 0 || strings.HasPrefix(line, "{"):
			jsonText.WriteString(line)
			jsonText.WriteByte('\n')
		default:
			if m := plainPosition.FindStringSubmatch(strings.TrimPrefix(line, "vet: ")); m != nil {
				issues = append(issues, newIssue(cwd, "typecheck", m[1], m[2], m[3], m[4]))
			} else if strings.TrimSpace(line) != "" {
				problems = append(problems, line)
			}
		}
	}
	decoder := json.NewDecoder(strings.NewReader(jsonText.String()))
	for {
		var packages map[string]map[string]json.RawMessage
		if err := decoder.Decode(&packages); err == io.EOF {
			break
		} else if err != nil {
			return nil, fmt.Errorf("cannot read the go vet report: %v", err)
		}
		for _, analyzers := range packages {
			for analyzer, raw := range analyzers {
				var diagnostics []vetDiagnostic
				if json.Unmarshal(raw, &diagnostics) != nil {
					continue // {"error": …} of an analyzer that failed
				}
				for _, d := range diagnostics {
					if m := posnParts.FindStringSubmatch(d.Posn); m != nil {
						issues = append(issues, newIssue(cwd, "govet", m[1], m[2], m[3], analyzer+": "+d.Message))
					}
				}
			}
		}
	}
	if runErr != nil && len(issues) == 0 {
		return nil, fmt.Errorf("go vet failed: %s", strings.Join(problems, "\n"))
	}
	return issues, nil
}

func newIssue(cwd, linter, file, line, column, text string) issue {
	path := file
	if filepath.IsAbs(path) {
		if rel, err := filepath.Rel(cwd, path); err == nil && !strings.HasPrefix(rel, "..") {
			path = rel
		}
	}
	path = filepath.ToSlash(strings.TrimPrefix(path, "./"))
	l, _ := strconv.Atoi(line)
	c, _ := strconv.Atoi(column)
	return issue{FromLinter: linter, Text: text, SourceLines: sourceLine(file, l), Pos: position{Filename: path, Line: l, Column: c}}
}

func sourceLine(file string, line int) []string {
	data, err := os.ReadFile(file)
	if err != nil {
		return nil
	}
	lines := strings.Split(string(data), "\n")
	if line < 1 || line > len(lines) {
		return nil
	}
	return []string{lines[line-1]}
}

// format runs gofmt over stdin (the only mode of this stand-in) and writes the result to stdout.
func format(args []string) int {
	stdin := false
	for _, a := range args {
		if a == "--stdin" {
			stdin = true
		}
	}
	if !stdin {
		fmt.Fprintln(os.Stderr, "this golangci-lint stand-in formats only with --stdin")
		return 1
	}
	cmd := exec.Command("gofmt")
	cmd.Stdin = os.Stdin
	cmd.Stdout = os.Stdout
	cmd.Stderr = os.Stderr
	if err := cmd.Run(); err != nil {
		if exit, ok := err.(*exec.ExitError); ok {
			return exit.ExitCode()
		}
		fmt.Fprintln(os.Stderr, err)
		return 1
	}
	return 0
}
